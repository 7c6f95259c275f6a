package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.util.List;

public class AllCommunityListBean extends BaseModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends Community {
    }
}

package com.lanrelio.apps.android.medicineclassroom.api.model;

import com.google.gson.internal.LinkedTreeMap;
import java.util.List;

public class BannerResult extends BaseModel {

    private List<LinkedTreeMap> list;

    public List<LinkedTreeMap> getList() {
        return list;
    }
}

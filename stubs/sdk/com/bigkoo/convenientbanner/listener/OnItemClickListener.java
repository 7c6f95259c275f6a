// Stand-in for the com.bigkoo.convenientbanner banner view: told which page was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

// Stand-in for the com.bigkoo.convenientbanner banner view: makes a holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}

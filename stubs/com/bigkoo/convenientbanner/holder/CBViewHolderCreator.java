// Stand-in for ConvenientBanner's page-holder creator (the library isn't served here): given the
// page's view, it makes the holder that fills it.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View view);
}

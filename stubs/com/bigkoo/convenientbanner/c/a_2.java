// Stand-in for ConvenientBanner's page-holder creator (the library isn't served here): given the
// page's view, it makes the holder that fills it.
package com.bigkoo.convenientbanner.c;

import android.view.View;

public interface a_2 {
    b a(View view);
}

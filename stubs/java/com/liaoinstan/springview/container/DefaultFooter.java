/*
 * Stand-in for SpringView's container.DefaultFooter (see widget/SpringView): the text shown while
 * more rows load.
 */
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultFooter extends DefaultHeader {

    public DefaultFooter(Context context) {
        super(context, "正在加载...");
    }
}

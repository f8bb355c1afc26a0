/*
 * Package-private holder grouping one TextView and one ImageView.
 */
package com.ralrolio.zyh.ui.login;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    TextView textView;
    ImageView imageView;
}

// Stand-in for the EZVIZ camera SDK's TitleMenuItem (com.videogo.widget): one title-bar menu entry.
package com.videogo.widget;

public class TitleMenuItem {
    public CharSequence text;
    public int iconResId;
}

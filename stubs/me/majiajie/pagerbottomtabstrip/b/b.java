// Stand-in for PagerBottomTabStrip's selection listener: told the index of the tab selected.
package me.majiajie.pagerbottomtabstrip.b;

public interface b {
    void a(int index);
}

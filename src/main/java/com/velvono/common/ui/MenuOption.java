/*
 * Pairs a display title with an integer id for a menu choice; optionStrings returns just the
 * titles, in list order, and an empty list gives an empty result.
 */
package com.velvono.common.ui;

import java.util.ArrayList;
import java.util.List;

public class MenuOption {
    public String title;
    public int id;

    public MenuOption(String title, int id) {
        this.id = id;
        this.title = title;
    }

    public static MenuOption create(String title, int id) {
        return new MenuOption(title, id);
    }

    public static List<String> optionStrings(List<MenuOption> options) {
        ArrayList<String> titles = new ArrayList<>();
        for (MenuOption option : options) {
            titles.add(option.title);
        }
        return titles;
    }
}

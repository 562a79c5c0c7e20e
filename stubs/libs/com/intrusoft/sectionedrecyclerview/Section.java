/*
 * Stand-in for the sectioned RecyclerView library (com.intrusoft.sectionedrecyclerview), which no
 * registry here serves: only the members this app calls, written from the callers. A section is a
 * header whose rows come from getChildItems().
 */
package com.intrusoft.sectionedrecyclerview;

import java.util.List;

public interface Section<C> {

    List<C> getChildItems();
}

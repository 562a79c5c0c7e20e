/*
 * Stand-in for the sectioned RecyclerView library (com.intrusoft.sectionedrecyclerview), which no
 * registry here serves: only the members this app calls, written from the callers. Lays the
 * sections out as one list: first header, its child rows, next header, its child rows, ...
 */
package com.intrusoft.sectionedrecyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SectionRecyclerViewAdapter<S extends Section<C>, C,
        SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_CHILD = 1;

    private final List<S> sectionItemList;

    /** The list is kept, not copied: later changes to it show after notifyDataSetChanged(). */
    public SectionRecyclerViewAdapter(Context context, List<S> sectionItemList) {
        this.sectionItemList = sectionItemList;
    }

    public abstract SVH onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindSectionViewHolder(SVH sectionViewHolder, int sectionPosition, S section);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int sectionPosition, int childPosition, C child);

    @Override
    public int getItemCount() {
        int count = 0;
        if (sectionItemList == null) {
            return 0;
        }
        for (S section : sectionItemList) {
            count += 1 + childCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_SECTION : VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SECTION) {
            return onCreateSectionViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        S section = sectionItemList.get(at[0]);
        if (at[1] < 0) {
            onBindSectionViewHolder((SVH) holder, at[0], section);
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1], section.getChildItems().get(at[1]));
        }
    }

    /** {section index, child index}; the child index is -1 for the section's header. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < sectionItemList.size(); i++) {
            int rows = 1 + childCount(sectionItemList.get(i));
            if (position < start + rows) {
                return new int[]{i, position - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    private int childCount(S section) {
        List<C> children = section.getChildItems();
        return children == null ? 0 : children.size();
    }
}

/*
 * Stand-in for SectionedRecyclerViewAdapter 3.x (io.github.luizgrp), written for this project (no
 * registry serves the library). A RecyclerView adapter made of tagged Sections, in the order they
 * were added. Each visible section lays out its header, its content rows and its footer one after
 * the other; adapter positions map to (section, position in section) and back. Every section has its
 * own block of view types, so rows of different sections never share a recycled view holder.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    public static final int VIEW_TYPE_LOADING = 3;
    public static final int VIEW_TYPE_FAILED = 4;
    public static final int VIEW_TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_QTY = 6;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final HashMap<String, Integer> sectionViewTypeNumbers = new HashMap<>();
    private int viewTypeCount = 0;

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        sectionViewTypeNumbers.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        sections.remove(tag);
        sectionViewTypeNumbers.remove(tag);
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypeNumbers.clear();
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(sections);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = sectionViewTypeNumbers.get(entry.getKey());
                int local = position - start;
                if (section.hasHeader() && local == 0) {
                    return base + VIEW_TYPE_HEADER;
                }
                if (section.hasFooter() && local == total - 1) {
                    return base + VIEW_TYPE_FOOTER;
                }
                switch (section.getState()) {
                    case LOADING:
                        return base + VIEW_TYPE_LOADING;
                    case FAILED:
                        return base + VIEW_TYPE_FAILED;
                    case EMPTY:
                        return base + VIEW_TYPE_EMPTY;
                    default:
                        return base + VIEW_TYPE_ITEM_LOADED;
                }
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * The kind of row at an adapter position: one of the VIEW_TYPE_ constants.
     */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : sectionViewTypeNumbers.entrySet()) {
            int base = entry.getValue();
            if (viewType < base || viewType >= base + VIEW_TYPE_QTY) {
                continue;
            }
            Section section = sections.get(entry.getKey());
            int type = viewType - base;
            switch (type) {
                case VIEW_TYPE_HEADER:
                    return section.getHeaderViewHolder(inflate(section.getHeaderResourceId(), "header", parent));
                case VIEW_TYPE_FOOTER:
                    return section.getFooterViewHolder(inflate(section.getFooterResourceId(), "footer", parent));
                // Loading, failed and empty rows always get a plain holder in this stub, whereas
                // the library asks the section for one (getLoadingViewHolder and the like).
                case VIEW_TYPE_LOADING:
                    return new EmptyViewHolder(inflate(section.getLoadingResourceId(), "loading", parent));
                case VIEW_TYPE_FAILED:
                    return new EmptyViewHolder(inflate(section.getFailedResourceId(), "failed", parent));
                case VIEW_TYPE_EMPTY:
                    return new EmptyViewHolder(inflate(section.getEmptyResourceId(), "empty", parent));
                default:
                    return section.getItemViewHolder(inflate(section.getItemResourceId(), "item", parent));
            }
        }
        throw new IllegalArgumentException("Invalid view type " + viewType);
    }

    private View inflate(Integer resourceId, String kind, ViewGroup parent) {
        if (resourceId == null) {
            throw new NullPointerException("Missing '" + kind + "' resource id");
        }
        return LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        int type = getSectionItemViewType(position);
        // This stub binds only header, footer and item rows; the library also calls the section's
        // bind methods for loading, failed and empty rows.
        if (type == VIEW_TYPE_HEADER) {
            section.onBindHeaderViewHolder(holder);
        } else if (type == VIEW_TYPE_FOOTER) {
            section.onBindFooterViewHolder(holder);
        } else if (type == VIEW_TYPE_ITEM_LOADED) {
            section.onBindItemViewHolder(holder, getPositionInSection(position));
        }
    }

    /**
     * The visible section that holds the row at an adapter position.
     */
    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                return section;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * The content position, within its section, of the row at an adapter position (header not
     * counted).
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                return position - start - (section.hasHeader() ? 1 : 0);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * The adapter position of a content position in the section with this tag.
     */
    public int getPositionInAdapter(String tag, int position) {
        Section section = sections.get(tag);
        if (section == null) {
            throw new IllegalArgumentException("Invalid tag: " + tag);
        }
        int start = 0;
        for (Section each : sections.values()) {
            if (each == section) {
                break;
            }
            if (each.isVisible()) {
                start += each.getSectionItemsTotal();
            }
        }
        return start + (section.hasHeader() ? 1 : 0) + position;
    }

    public void notifyItemChangedInSection(String tag, int position) {
        notifyItemChanged(getPositionInAdapter(tag, position));
    }

    public void notifyItemRangeChangedInSection(String tag, int positionStart, int itemCount) {
        notifyItemRangeChanged(getPositionInAdapter(tag, positionStart), itemCount);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Stand-in for SectionedRecyclerViewAdapter 3.x's Section (io.github.luizgrp), written for this
 * project (no registry serves the library). One section of a SectionedRecyclerViewAdapter: an
 * optional header, then either its content items (state LOADED) or one loading, failed or empty row,
 * then an optional footer. A header or footer is on when its layout was given.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    public enum State {
        LOADING,
        LOADED,
        FAILED,
        EMPTY
    }

    private State state = State.LOADED;
    private boolean visible = true;
    private boolean hasHeader;
    private boolean hasFooter;

    private final Integer itemResourceId;
    private final Integer headerResourceId;
    private final Integer footerResourceId;
    private final Integer loadingResourceId;
    private final Integer failedResourceId;
    private final Integer emptyResourceId;

    public Section(SectionParameters sectionParameters) {
        itemResourceId = sectionParameters.itemResourceId;
        headerResourceId = sectionParameters.headerResourceId;
        footerResourceId = sectionParameters.footerResourceId;
        loadingResourceId = sectionParameters.loadingResourceId;
        failedResourceId = sectionParameters.failedResourceId;
        emptyResourceId = sectionParameters.emptyResourceId;
        hasHeader = headerResourceId != null;
        hasFooter = footerResourceId != null;
    }

    public final void setState(State state) {
        Integer resourceId = null;
        switch (state) {
            case LOADING:
                resourceId = loadingResourceId;
                break;
            case FAILED:
                resourceId = failedResourceId;
                break;
            case EMPTY:
                resourceId = emptyResourceId;
                break;
            default:
                resourceId = itemResourceId;
                break;
        }
        if (state != State.LOADED && resourceId == null) {
            throw new IllegalStateException("Missing resource id for state " + state);
        }
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    public final void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public final Integer getItemResourceId() {
        return itemResourceId;
    }

    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    public final Integer getFooterResourceId() {
        return footerResourceId;
    }

    final Integer getLoadingResourceId() {
        return loadingResourceId;
    }

    final Integer getFailedResourceId() {
        return failedResourceId;
    }

    final Integer getEmptyResourceId() {
        return emptyResourceId;
    }

    /**
     * Rows this section takes in the adapter: header, content (one row when not LOADED) and footer.
     */
    public final int getSectionItemsTotal() {
        int contentItemsTotal = state == State.LOADED ? getContentItemsTotal() : 1;
        return contentItemsTotal + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * This stub's Section has view-holder and bind hooks only for header, footer and item rows;
     * the library's Section also has them for loading, failed and empty rows
     * (getLoadingViewHolder, onBindLoadingViewHolder and the like).
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}

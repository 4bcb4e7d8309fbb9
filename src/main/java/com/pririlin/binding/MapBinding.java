/*
 * Holds typed references to the views of a map screen, among them the search field, the pager of
 * queries, the location warning row and the drawer layout, together with the MapRepository they
 * are bound to. A subclass resolves the views, passes all of them to the constructor once, and
 * implements setViewModel to store the repository in mViewModel and refresh the bound views from
 * it.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.map.MapRepository;

public abstract class MapBinding extends ViewDataBinding {
    public final AutoCompleteTv etSearch;
    public final AppCompatButton btnTryLocation;
    public final ConstraintLayout clMapContainer;
    public final FrameLayout flRoot;
    public final ImageView ivBackBtn;
    public final AppCompatImageView ivMarker;
    public final ImageView ivFilters;
    public final ImageView ivMyLocation;
    public final LinearLayout llLocationWarningContainer;
    public final DrawerLayout drawerLayout;
    public final ScrollView svSearch;
    public final TextView tvFiltersCount;
    public final ViewPager vpMapQueries;
    // variables
    protected MapRepository mViewModel;

    /**
     * Parameters must be given in the order the subclass passes its casts; swapping two parameters
     * of the same type still compiles but points a field at the wrong view.
     */
    protected MapBinding(Object bindingComponent, View root, int localFieldCount
            , AutoCompleteTv etSearch, AppCompatButton btnTryLocation, ConstraintLayout clMapContainer
            , FrameLayout flRoot, ImageView ivBackBtn, AppCompatImageView ivMarker
            , ImageView ivFilters, ImageView ivMyLocation, LinearLayout llLocationWarningContainer
            , DrawerLayout drawerLayout, ScrollView svSearch, TextView tvFiltersCount
            , ViewPager vpMapQueries
        ) {
        super(bindingComponent, root, localFieldCount);
        this.etSearch = etSearch;
        this.btnTryLocation = btnTryLocation;
        this.clMapContainer = clMapContainer;
        this.flRoot = flRoot;
        this.ivBackBtn = ivBackBtn;
        this.ivMarker = ivMarker;
        this.ivFilters = ivFilters;
        this.ivMyLocation = ivMyLocation;
        this.llLocationWarningContainer = llLocationWarningContainer;
        this.drawerLayout = drawerLayout;
        this.svSearch = svSearch;
        this.tvFiltersCount = tvFiltersCount;
        this.vpMapQueries = vpMapQueries;
    }
    /**
     * MapBindingImpl binds the search text both ways against the stored model, so setting a model
     * changes what etSearch shows.
     */
    public abstract void setViewModel(MapRepository ViewModel);
}

/*
 * Holds typed references into a view tree that has already been inflated and whose root is a
 * ToolbarDividerLayout. bind() looks up the search button, settings button, collapsing toolbar
 * layout and divider by resource id, in that order. If every lookup succeeds, it passes them to
 * the constructor, which only stores them. The root is reused rather than looked up, so rootView
 * and appBarLayout are the same object.
 */
package app.databinding;

import android.view.View;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBindings;

public final class CollapsingToolbarBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.ToolbarDividerLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView searchButton;

  @androidx.annotation.NonNull
  public final android.widget.ImageView settingsButton;

  @androidx.annotation.NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout;

  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.ToolbarDividerLayout appBarLayout;

  @androidx.annotation.NonNull
  public final android.view.View viewDivider;

  public CollapsingToolbarBinding(
      @androidx.annotation.NonNull com.torleren.roaming.view.ToolbarDividerLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageView actionSearch,
      @androidx.annotation.NonNull android.widget.ImageView actionSettings,
      @androidx.annotation.NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout,
      @androidx.annotation.NonNull com.torleren.roaming.view.ToolbarDividerLayout toolbarContainer,
      @androidx.annotation.NonNull android.view.View viewDivider) {
    this.rootView = rootView;
    this.searchButton = actionSearch;
    this.settingsButton = actionSettings;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.appBarLayout = toolbarContainer;
    this.viewDivider = viewDivider;
  }

  @Override
  @androidx.annotation.NonNull
  public com.torleren.roaming.view.ToolbarDividerLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CollapsingToolbarBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out while id still holds the id that was not found, so
    // the code after the block can name that view in its error.
    missingId: {
      id = R.id.action_search;
      android.widget.ImageView actionSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionSearch == null) {
        break missingId;
      }

      id = R.id.action_settings;
      android.widget.ImageView actionSettings = ViewBindings.findChildViewById(rootView, id);
      if (actionSettings == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of any other type throws
      // ClassCastException here, not the missing-view error.
      com.torleren.roaming.view.ToolbarDividerLayout toolbarContainer = (com.torleren.roaming.view.ToolbarDividerLayout) rootView;

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root object is passed twice, as rootView
      // and as toolbarContainer.
      return new CollapsingToolbarBinding((com.torleren.roaming.view.ToolbarDividerLayout) rootView, actionSearch, actionSettings, collapsingToolbarLayout, toolbarContainer,
          viewDivider);
    }
    // getResourceName turns the numeric id into its full name, such as pkg:id/view_divider, so the
    // exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

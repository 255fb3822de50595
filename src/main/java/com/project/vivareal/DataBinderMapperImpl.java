/*
 * Maps a layout id and its inflated root view to that layout's binding class, but only after
 * checking the tag on the root view. The single-view form is the only lookup that answers; every
 * other lookup returns null or 0.
 */
package com.project.vivareal;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.databinding.AdapterSelectItemBindingImpl;
import com.project.vivareal.databinding.FacebookEmailConfirmationBinding;
import com.project.vivareal.databinding.FragmentFavoritesBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's data-binding mapper: the app's own layouts that have joined with their bindings, and
 * through collectDependencies the layouts of its modules.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.project.vivareal.core.DataBinderMapperImpl());
    result.add(new com.project.vivareal.propertyDetails.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.facebook_email_confirmation) {
      // The root must carry the tag layout/<name>_0. Any other tag throws, and a missing tag shows
      // as "null" in the message.
      if ("layout/facebook_email_confirmation_0".equals(view.getTag())) {
        return new FacebookEmailConfirmationBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for facebook_email_confirmation is invalid. Received: " + view.getTag());
    }
    if (layoutId == R.layout.fragment_favorites) {
      if ("layout/fragment_favorites_0".equals(view.getTag())) {
        return new FragmentFavoritesBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + view.getTag());
    }
    if (layoutId == R.layout.adapter_select_item) {
      if ("layout/adapter_select_item_0".equals(view.getTag())) {
        return new AdapterSelectItemBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for adapter_select_item is invalid. Received: " + view.getTag());
    }
    // Null means this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here binds several root views, so this form returns null for any id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tag lookup gives 0 for every tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // There is no table from id to name, so every id gives null.
    return null;
  }
}

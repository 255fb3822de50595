package com.project.vivareal;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.databinding.AdapterSelectItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's data-binding mapper: its own layouts here, the others through the mappers of the
 * modules in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.project.vivareal.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.adapter_select_item) {
      final Object tag = view.getTag();
      if ("layout/adapter_select_item_0".equals(tag)) {
        return new AdapterSelectItemBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for adapter_select_item is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/adapter_select_item_0".equals(tag) ? R.layout.adapter_select_item : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}

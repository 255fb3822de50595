/*
 * Data binding calls getDataBinder with a layout resource id. A static SparseIntArray turns that
 * id into a small local id, and a switch checks the root view's tag against the one tag that
 * layout accepts before building its binding class. getLayoutId goes the other way, from a tag
 * string to a resource id, and convertBrIdToString turns a BR id into its name. Layouts from other
 * modules are left to the mappers that collectDependencies returns. Every table is filled once in
 * a static initializer when the class loads and is only read after that.
 */
package com.project.vivareal.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.databinding.AdapterNearbyExpansionBindingImpl;
import com.project.vivareal.core.databinding.AdapterSearchResultButtonMoreBinding;
import com.project.vivareal.core.databinding.AdapterSearchResultHeaderBinding;
import com.project.vivareal.core.databinding.AdapterSearchResultItemBinding;
import com.project.vivareal.core.databinding.PropertyCardBindingImpl;
import com.project.vivareal.core.databinding.PropertyDetailsLayoutCardBindingImpl;
import com.project.vivareal.core.databinding.PropertyDetailsLayoutInnerContentBindingImpl;
import com.project.vivareal.core.databinding.PropertyDetailsLayoutInnerStubBindingImpl;
import com.project.vivareal.core.databinding.PropertyDetailsLayoutOuterContentBindingImpl;
import com.project.vivareal.core.databinding.PropertyDetailsNewLayoutBindingImpl;
import com.project.vivareal.core.databinding.PropertySimilarCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-binding layouts to their binding classes. Local ids start at 1, since
 * SparseIntArray.get gives 0 for a layout that is not ours.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are the local ids below; the capacity of 11 matches
   * the number of layouts registered.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  /**
   * Local ids 1 to 11 serve only as switch labels and must be unique and positive. Adding a layout
   * takes a new constant, a put in the static block, a case in getDataBinder and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ADAPTERNEARBYEXPANSION = 1;

  private static final int LAYOUT_PROPERTYCARD = 2;

  private static final int LAYOUT_PROPERTYSIMILARCARD = 3;

  private static final int LAYOUT_ADAPTERSEARCHRESULTBUTTONMORE = 4;

  private static final int LAYOUT_ADAPTERSEARCHRESULTHEADER = 5;

  private static final int LAYOUT_ADAPTERSEARCHRESULTITEM = 6;

  private static final int LAYOUT_PROPERTYDETAILSLAYOUTCARD = 7;

  private static final int LAYOUT_PROPERTYDETAILSLAYOUTINNERCONTENT = 8;

  private static final int LAYOUT_PROPERTYDETAILSLAYOUTINNERSTUB = 9;

  private static final int LAYOUT_PROPERTYDETAILSLAYOUTOUTERCONTENT = 10;

  private static final int LAYOUT_PROPERTYDETAILSNEWLAYOUT = 11;

  static {
    // A layout that has a case but no entry here still makes getDataBinder return null, because
    // the lookup gives 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_nearby_expansion, LAYOUT_ADAPTERNEARBYEXPANSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.property_card, LAYOUT_PROPERTYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.property_similar_card, LAYOUT_PROPERTYSIMILARCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_result_button_more, LAYOUT_ADAPTERSEARCHRESULTBUTTONMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_result_header, LAYOUT_ADAPTERSEARCHRESULTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_result_item, LAYOUT_ADAPTERSEARCHRESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.property_details_layout_card, LAYOUT_PROPERTYDETAILSLAYOUTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.property_details_layout_inner_content, LAYOUT_PROPERTYDETAILSLAYOUTINNERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.property_details_layout_inner_stub, LAYOUT_PROPERTYDETAILSLAYOUTINNERSTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.property_details_layout_outer_content, LAYOUT_PROPERTYDETAILSLAYOUTOUTERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.property_details_new_layout, LAYOUT_PROPERTYDETAILSNEWLAYOUT);
  }

  /**
   * Mappers consulted for layouts outside this module; only the data-binding library's base
   * adapters mapper is listed, matching the list capacity of 1.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that is not in the table gives 0, which skips the whole block so the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For one of this module's layouts, a view without a tag is treated as an error rather than
      // a miss: it throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name with the suffix _0, and otherwise
      // throws with the tag it received. For example, property_card with the tag
      // layout/property_card_1 fails. No case falls through, because every case returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERNEARBYEXPANSION: {
          if ("layout/adapter_nearby_expansion_0".equals(tag)) {
            return new AdapterNearbyExpansionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_nearby_expansion is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYCARD: {
          if ("layout/property_card_0".equals(tag)) {
            return new PropertyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYSIMILARCARD: {
          if ("layout/property_similar_card_0".equals(tag)) {
            return new PropertySimilarCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_similar_card is invalid. Received: " + tag);
        }
        // The three search-result layouts build their Binding class directly, while the other
        // layouts build a BindingImpl class.
        case  LAYOUT_ADAPTERSEARCHRESULTBUTTONMORE: {
          if ("layout/adapter_search_result_button_more_0".equals(tag)) {
            return new AdapterSearchResultButtonMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_result_button_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSEARCHRESULTHEADER: {
          if ("layout/adapter_search_result_header_0".equals(tag)) {
            return new AdapterSearchResultHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_result_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSEARCHRESULTITEM: {
          if ("layout/adapter_search_result_item_0".equals(tag)) {
            return new AdapterSearchResultItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYDETAILSLAYOUTCARD: {
          if ("layout/property_details_layout_card_0".equals(tag)) {
            return new PropertyDetailsLayoutCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_details_layout_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYDETAILSLAYOUTINNERCONTENT: {
          if ("layout/property_details_layout_inner_content_0".equals(tag)) {
            return new PropertyDetailsLayoutInnerContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_details_layout_inner_content is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYDETAILSLAYOUTINNERSTUB: {
          if ("layout/property_details_layout_inner_stub_0".equals(tag)) {
            return new PropertyDetailsLayoutInnerStubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_details_layout_inner_stub is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYDETAILSLAYOUTOUTERCONTENT: {
          if ("layout/property_details_layout_outer_content_0".equals(tag)) {
            return new PropertyDetailsLayoutOuterContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_details_layout_outer_content is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYDETAILSNEWLAYOUT: {
          if ("layout/property_details_new_layout_0".equals(tag)) {
            return new PropertyDetailsNewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_details_new_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any resource id that is not in the table, since every local id the table can
    // produce has a case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so none binds more than one root view.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // The tag is looked up in the name table below; for example, "layout/property_card_0" yields
    // R.layout.property_card.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id other than the four BR
    // constants gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reverse of BR, mapping each id to its property name; the capacity of 4 matches the number of
   * entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Keys come from the BR constants themselves, so a renumbered BR stays consistent as long as
      // every new name is also added here.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.photoCounterText, "photoCounterText");
      sKeys.put(BR.viewModel, "viewModel");
    }

    /**
     * Holds only static data and is never instantiated.
     */
    private InnerBrLookup() {}
  }

  /**
   * Each key is the same tag string that the matching case in getDataBinder accepts. Keeping the
   * two in step means that a tag resolved here also binds there.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/adapter_nearby_expansion_0", R.layout.adapter_nearby_expansion);
      sKeys.put("layout/property_card_0", R.layout.property_card);
      sKeys.put("layout/property_similar_card_0", R.layout.property_similar_card);
      sKeys.put("layout/adapter_search_result_button_more_0", R.layout.adapter_search_result_button_more);
      sKeys.put("layout/adapter_search_result_header_0", R.layout.adapter_search_result_header);
      sKeys.put("layout/adapter_search_result_item_0", R.layout.adapter_search_result_item);
      sKeys.put("layout/property_details_layout_card_0", R.layout.property_details_layout_card);
      sKeys.put("layout/property_details_layout_inner_content_0", R.layout.property_details_layout_inner_content);
      sKeys.put("layout/property_details_layout_inner_stub_0", R.layout.property_details_layout_inner_stub);
      sKeys.put("layout/property_details_layout_outer_content_0", R.layout.property_details_layout_outer_content);
      sKeys.put("layout/property_details_new_layout_0", R.layout.property_details_new_layout);
    }

    /**
     * Holds only static data and is never instantiated.
     */
    private InnerLayoutIdLookup() {}
  }
}

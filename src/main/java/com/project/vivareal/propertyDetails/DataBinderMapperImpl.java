/*
 * Maps this module's three data-binding layouts between resource IDs, view tags and binding
 * classes, and lists the mappers of other modules it depends on. getDataBinder turns a layout
 * resource ID into a local constant from 1 to 3 through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * requires the view's tag to equal the expected "layout/<name>_0" string before building the
 * matching binding. getLayoutId goes the other way, from tag to resource ID, through
 * InnerLayoutIdLookup, and convertBrIdToString turns binding variable IDs into names through
 * InnerBrLookup. A result of null or 0 means the layout or ID is not one of the ones listed here.
 */
package com.project.vivareal.propertyDetails;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.propertyDetails.databinding.ActivityChatAttendanceLayoutBindingImpl;
import com.project.vivareal.propertyDetails.databinding.FragmentLateSchedulingDialogBindingImpl;
import com.project.vivareal.propertyDetails.databinding.FragmentSchedulingDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local IDs start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 always means
   * "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  private static final int LAYOUT_ACTIVITYCHATATTENDANCELAYOUT = 1;

  private static final int LAYOUT_FRAGMENTLATESCHEDULINGDIALOG = 2;

  private static final int LAYOUT_FRAGMENTSCHEDULINGDIALOG = 3;

  static {
    // Each R.layout ID is paired with its local constant; the switch statements in getDataBinder
    // branch on these constants, not on resource IDs.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_attendance_layout, LAYOUT_ACTIVITYCHATATTENDANCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_late_scheduling_dialog, LAYOUT_FRAGMENTLATESCHEDULINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scheduling_dialog, LAYOUT_FRAGMENTSCHEDULINGDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The three entries are the base adapters mapper and the mappers of the commons and core
    // modules, which matches the initial capacity of 3.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.project.vivareal.commons.DataBinderMapperImpl());
    result.add(new com.project.vivareal.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, fails the check below and falls through to return null without
    // the view's tag ever being read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout a missing tag is an error and throws, rather than producing null like
      // an unknown layout does.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHATATTENDANCELAYOUT: {
          // Only the exact "_0" tag is accepted; any other tag for this layout throws
          // IllegalArgumentException and includes the received value in the message.
          if ("layout/activity_chat_attendance_layout_0".equals(tag)) {
            return new ActivityChatAttendanceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_attendance_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLATESCHEDULINGDIALOG: {
          if ("layout/fragment_late_scheduling_dialog_0".equals(tag)) {
            return new FragmentLateSchedulingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_late_scheduling_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCHEDULINGDIALOG: {
          if ("layout/fragment_scheduling_dialog_0".equals(tag)) {
            return new FragmentSchedulingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scheduling_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag (where tmpVal is null) both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a known layout only views[0] must carry a tag; the switch below has no cases, so this
    // method returns null on every path that does not throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID outside 0–7.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * The keys run from 0 to 7, and key 0 is the "_all" entry.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "dayOfMonthFormatted");
      sKeys.put(2, "developmentUnitTitle");
      sKeys.put(3, "developmentViewmodel");
      sKeys.put(4, "item");
      sKeys.put(5, "model");
      sKeys.put(6, "photoCounterText");
      sKeys.put(7, "viewmodel");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks, and the values are the matching
     * resource IDs, so the two lookups stay in step.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_chat_attendance_layout_0", com.project.vivareal.propertyDetails.R.layout.activity_chat_attendance_layout);
      sKeys.put("layout/fragment_late_scheduling_dialog_0", com.project.vivareal.propertyDetails.R.layout.fragment_late_scheduling_dialog);
      sKeys.put("layout/fragment_scheduling_dialog_0", com.project.vivareal.propertyDetails.R.layout.fragment_scheduling_dialog);
    }

    private InnerLayoutIdLookup() {}
  }
}

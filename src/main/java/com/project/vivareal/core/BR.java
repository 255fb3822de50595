package com.project.vivareal.core;

/**
 * Data-binding ids of the variables and bindable properties of this module's layouts. 0 stands
 * for every property; the others are numbered alphabetically by name.
 */
public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int photoCounterText = 2;

  public static final int viewModel = 3;
}

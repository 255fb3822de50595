package com.project.vivareal;

/**
 * Data-binding ids of the app's layouts: 0 stands for every property; checked is the id that the
 * select-item binding watches on its model.
 */
public class BR {
  public static final int _all = 0;

  public static final int checked = 8;
}

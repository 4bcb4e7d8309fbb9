/*
 * Builds two tables over ProfileCell.CellType. The first maps LOCATION to 1 and AGE to 2, while
 * the second maps only AGE to 1. All other ordinals keep 0 in both, a value no listed constant
 * uses. AGE gets a different number in each table, so the two must not be swapped.
 */
package com.pririlin.ui.profile.details.edit;

import com.pririlin.data.domain.model.ProfileCell;

/** Maps {@link ProfileCell.CellType} ordinals to the case numbers of two switch statements over it. */
public final class ProfileDetailsLocationSwitchMap {

  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileCell.CellType.values().length];
  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$;

  static {
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.LOCATION.ordinal()] = 1;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.AGE.ordinal()] = 2;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$ = new int[ProfileCell.CellType.values().length];
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$[ProfileCell.CellType.AGE.ordinal()] = 1;
  }
}

/*
 * Fills one table when the class loads. GENDER, MARITAL_STATUS, AGE and LOCATION get 1 to 4, and
 * every other CellType ordinal keeps the array default 0, which no listed constant uses. Sizing by
 * values().length keeps lookups in range when constants are added or reordered.
 */
package com.pririlin.ui.profile.details.edit;

import com.pririlin.data.domain.model.ProfileCell;

/** Maps {@link ProfileCell.CellType} ordinals to the case numbers of switch statements over it. */
public final class ProfileDetailsFieldSwitchMap {

  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileCell.CellType.values().length];

  static {
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.GENDER.ordinal()] = 1;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.MARITAL_STATUS.ordinal()] = 2;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.AGE.ordinal()] = 3;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.LOCATION.ordinal()] = 4;
  }
}

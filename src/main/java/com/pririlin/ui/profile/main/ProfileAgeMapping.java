package com.pririlin.ui.profile.main;

import com.pririlin.data.domain.model.ProfileCell;

/** Maps {@link ProfileCell.CellType} ordinals to the case numbers of switch statements over it. */
public final class ProfileAgeMapping {

  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileCell.CellType.values().length];

  static {
    // Only AGE maps to 1; every other type reads 0 and matches no case.
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.AGE.ordinal()] = 1;
  }
}

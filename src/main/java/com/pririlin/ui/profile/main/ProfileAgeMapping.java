package com.pririlin.ui.profile.main;

import com.pririlin.data.models.profile.ProfileDetail;

/** Maps {@link ProfileDetail.Type} ordinals to the case numbers of switch statements over it. */
public final class ProfileAgeMapping {

  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileDetail.Type.values().length];

  static {
    // Only AGE maps to 1; every other type reads 0 and matches no case.
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileDetail.Type.AGE.ordinal()] = 1;
  }
}

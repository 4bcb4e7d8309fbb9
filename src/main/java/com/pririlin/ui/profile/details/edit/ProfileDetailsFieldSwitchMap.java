package com.pririlin.ui.profile.details.edit;

import com.pririlin.data.models.profile.ProfileDetail;

/** Maps {@link ProfileDetail.Type} ordinals to the case numbers of switch statements over it. */
public final class ProfileDetailsFieldSwitchMap {

  /**
   * Sized from values(), so a newly added Type cannot overrun the array; unlisted types read 0.
   */
  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileDetail.Type.values().length];

  static {
    // Case numbers 1 to 4 follow the order GENDER, MARITAL_STATUS, AGE, LOCATION.
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileDetail.Type.GENDER.ordinal()] = 1;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileDetail.Type.MARITAL_STATUS.ordinal()] = 2;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileDetail.Type.AGE.ordinal()] = 3;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileDetail.Type.LOCATION.ordinal()] = 4;
  }
}

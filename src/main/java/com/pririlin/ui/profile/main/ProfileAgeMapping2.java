package com.pririlin.ui.profile.main;

import com.pririlin.data.models.profile.ProfileDetail;

/** Maps {@link ProfileDetail.Type} ordinals to the case numbers of switch statements over it. */
public final class ProfileAgeMapping2 {

    /**
     * Same mapping as ProfileAgeMapping but a separate array, so changing one does not affect the
     * other.
     */
    public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileDetail.Type.values().length];

    static {
        $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileDetail.Type.AGE.ordinal()] = 1;
    }
}

package com.pririlin.ui.profile.main;

import com.pririlin.data.domain.model.ProfileCell;

/** Maps {@link ProfileCell.CellType} ordinals to the case numbers of switch statements over it. */
public final class ProfileAgeMapping2 {

    /**
     * Same mapping as ProfileAgeMapping but a separate array, so changing one does not affect the
     * other.
     */
    public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileCell.CellType.values().length];

    static {
        $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.AGE.ordinal()] = 1;
    }
}

/*
 * Builds two separate tables over ProfileCell.CellType. The first numbers SKILLS, HOBBIES,
 * LANGUAGES, WORRIES and INTERESTS from 1 to 5. The second puts OCCUPATIONS first at 1 and shifts
 * the same five to 2 to 6. Any ordinal not listed keeps 0 in both tables, a value no listed
 * constant shares.
 */
package com.pririlin.ui.profile.details.edit;

import com.pririlin.data.domain.model.ProfileCell;

/** Maps {@link ProfileCell.CellType} ordinals to the case numbers of two switch statements over it. */
public final class ProfileDetailsListSwitchMap {

  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type = new int[ProfileCell.CellType.values().length];
  /**
   * Declared without an initializer and created in the static block only after the first table is
   * filled. Being final, it must be assigned exactly once there.
   */
  public static final int[] $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$;

  static {
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.SKILLS.ordinal()] = 1;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.HOBBIES.ordinal()] = 2;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.LANGUAGES.ordinal()] = 3;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.WORRIES.ordinal()] = 4;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type[ProfileCell.CellType.INTERESTS.ordinal()] = 5;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$ = new int[ProfileCell.CellType.values().length];
    // For example, SKILLS yields 1 from the first table but 2 from this one. Case numbers read
    // from one table must not be matched against the other.
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$[ProfileCell.CellType.OCCUPATIONS.ordinal()] = 1;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$[ProfileCell.CellType.SKILLS.ordinal()] = 2;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$[ProfileCell.CellType.HOBBIES.ordinal()] = 3;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$[ProfileCell.CellType.LANGUAGES.ordinal()] = 4;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$[ProfileCell.CellType.WORRIES.ordinal()] = 5;
    $SwitchMap$com$queries$data$models$profile$ProfileDetail$Type$[ProfileCell.CellType.INTERESTS.ordinal()] = 6;
  }
}

package com.pririlin.ui.inquiryproposal;

import com.pririlin.data.balance.ProposalBalanceState;

/** Maps {@link ProposalBalanceState} ordinals to the case numbers of switch statements over it. */
public final class ProposalBalanceSwitchMap {

  /**
   * Only LOW_BALANCE is set; every other state reads 0 and reaches no case.
   */
  public static final int[] $SwitchMap$com$queries$data$balance$ProposalBalanceState = new int[ProposalBalanceState.values().length];

  static {
    $SwitchMap$com$queries$data$balance$ProposalBalanceState[ProposalBalanceState.LOW_BALANCE.ordinal()] = 1;
  }
}

package com.pririlin.ui.inquiryproposal;

import com.pririlin.data.error.CommentError;

/** Maps {@link CommentError} ordinals to the case numbers of switch statements over it. */
public final class ProposalBalanceSwitchMap {

  /**
   * Only LOW_BALANCE is set; every other state reads 0 and reaches no case.
   */
  public static final int[] $SwitchMap$com$queries$data$balance$ProposalBalanceState = new int[CommentError.values().length];

  static {
    $SwitchMap$com$queries$data$balance$ProposalBalanceState[CommentError.LOW_BALANCE.ordinal()] = 1;
  }
}

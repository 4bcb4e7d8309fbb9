/*
 * An empty view model, holding no state and defining no methods.
 */
package com.pririlin.ui.city

import androidx.lifecycle.ViewModel

class ChooseCityDialogViewModel : ViewModel()

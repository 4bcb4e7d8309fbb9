package com.pririlin.ui.querylist.filter.dialogs.data

import androidx.lifecycle.MutableLiveData
import com.pririlin.data.domain.model.Category

/**
 * Holds the categories the news-feed filter dialog offers.
 */
class CategoriesHolder(val categories: MutableLiveData<List<Category>>)

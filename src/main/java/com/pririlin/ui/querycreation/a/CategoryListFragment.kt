/*
 * Builds the choose-category screen. A QueryCreationRepository scoped to this fragment loads the
 * categories, and the observer registered in onCreate pushes each list it gets into the adapter. A
 * tap on a row forwards the category to the QueryCreationViewModel shared with the activity.
 * onViewCreated attaches the adapter to the list and sets the action bar title.
 */
package com.pririlin.ui.querycreation.a

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.Category
import com.pririlin.ui.querycreation.ClickHandler
import com.pririlin.ui.querycreation.QueryCreationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategoryListFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the selection is seen by the other screens that share it.
     */
    val queryCreationViewModel: QueryCreationViewModel by sharedViewModel()
    val categoryViewModel: QueryCreationRepository by viewModel()

    /**
     * The adapter lives as long as the fragment and is reused when the view is created again.
     */
    private val adapter = CategoryAdapter(clickHandler = object : ClickHandler<Category> {
        override fun onResult(item: Category) {
            queryCreationViewModel.onCategorySelected(item)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the owner here, so the adapter keeps getting lists even when the
        // view is destroyed and rebuilt.
        categoryViewModel.observeCategories(this, Observer { adapter.setCategories(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rvCategories = requireView().findViewById<RecyclerView>(ResourceIds.Id.rvCategoriesList)
        rvCategories.adapter = adapter
        // This is valid because the list's own size does not depend on its content.
        rvCategories.setHasFixedSize(true)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.query_creation_title_main)
    }
}

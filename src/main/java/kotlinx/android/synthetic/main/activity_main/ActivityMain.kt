// The synthetic view properties of layout activity_main, as the Kotlin Android Extensions
// plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code reads.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pririlin.R

/**
 * Same name and receiver as toolbar in the other activity packages; which one the code gets
 * depends on the import, and all of them look up R.id.toolbar.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
/**
 * Each property runs findViewById anew on every read and throws NullPointerException when the
 * current content view lacks the id.
 */
val Activity.rvGroupsList: RecyclerView get() = findViewById<RecyclerView>(R.id.rvGroupsList)!!
val Activity.rootDrawerLayout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.rootDrawerLayout)!!
val Activity.bottomNavigationView: BottomNavigationView
    get() = findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
val Activity.flCreateInquiry: FrameLayout get() = findViewById<FrameLayout>(R.id.flCreateInquiry)!!
val Activity.flCreatePublication: FrameLayout get() = findViewById<FrameLayout>(R.id.flCreatePublication)!!
val Activity.flToolbarContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.flToolbarContainer)!!
/**
 * Reads whichever view carries R.id.container in the content the activity has set.
 */
val Activity.container: FrameLayout get() = findViewById<FrameLayout>(R.id.container)!!

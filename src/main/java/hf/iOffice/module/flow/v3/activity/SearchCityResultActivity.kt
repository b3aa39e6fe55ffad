/*
 * Runs one city search and returns the city the user taps to the screen that started it. The query
 * and search type arrive as intent extras built by createIntent. They are read lazily and sent to
 * the view model's loadCities on every start. Results come back through LiveData: the observer
 * copies them into the cities list the recycler adapter holds and redraws it. The loading status
 * is also pushed into the layout binding. Tapping a row sets RESULT_OK with the city under "City"
 * and finishes.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.hf.iOffice.R
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary
import app.binding4.SearchCityResultBinding
import decoration.DividerDecoration
import hf.iOffice.module.base.BaseActivity
import app.binding5.BindingRecyclerAdapter
import cityselect.CityListViewModel

class SearchCityResultActivity : BaseActivity() {
    private lateinit var viewModel: CityListViewModel
    private lateinit var binding: SearchCityResultBinding

    /**
     * The adapter keeps this same list object, so updates must change its contents in place;
     * assigning a new list would leave the adapter showing old rows.
     */
    private val cities = arrayListOf<MrCityDictionary>()
    /**
     * A missing "text" extra becomes an empty query; "type" falls back to 2, like the search
     * screen.
     */
    private val searchText by lazy { intent.getStringExtra("text") ?: "" }
    private val searchType by lazy { intent.getIntExtra("type", 2) }

    companion object {
        const val historySectionTag = "HistorySection"

        /**
         * Builds the intent that both searching and history taps use; the "text" and "type" keys
         * must match the lazy readers above.
         */
        fun createIntent(context: Context, type: Int, text: String): Intent {
            val intent = Intent(context, SearchCityResultActivity::class.java)
            intent.putExtra("text", text)
            intent.putExtra("type", type)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is set up before the binding even though its observers use binding.
        // LiveData calls observers only once the activity is at least started, which is after
        // onCreate has finished initBinding.
        initViewModel()
        initBinding()
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // The search runs again on every start, including after returning from the background.
        viewModel.loadCities(this, searchType, searchText)
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SearchCityResultActivity)
            DividerDecoration(this@SearchCityResultActivity, R.color.divider).apply {
                setMarginRes(R.dimen.margin_16)
            }.also { addItemDecoration(it) }

            // 29: data binding variable id of the item layout
            adapter = BindingRecyclerAdapter(cities, R.layout.adapter_select_city_item,
                    29)
                    .also {
                        it.setOnItemClickListener { _, position ->
                            val city = cities[position]

                            val intent = Intent().apply {
                                putExtras(Bundle().apply {
                                    putParcelable("City", city)
                                })
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
        }
    }

    private fun initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_city_result)
        // Sets the current status at once, which may be null before any load; later changes come
        // from the observer in initViewModel.
        binding.status = viewModel.loadingStatus.value
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(CityListViewModel::class.java)
        viewModel.cities.observe(this) { cities ->
            this@SearchCityResultActivity.cities.run {
                // Clear, then add all: this replaces the rows in place in the list the adapter
                // holds, and the full notify redraws them.
                this.clear()
                this.addAll(cities)
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
        viewModel.loadingStatus.observe(this) {
            binding.status = it
        }
    }
}

/*
 * Shows a list of MrCityDictionary entries from CityViewModel and returns the one the user picks
 * to the caller. onCreate binds the layout, registers the LiveData observers and attaches an
 * adapter over the `cities` field before asking the view model to load. The observer copies
 * searchResults into `cities` and refreshes the list. A province picked in the choice dialog is
 * handed to viewModel.selectCity. A city tapped here or returned by SearchCityActivity goes back
 * as a "City" parcelable with RESULT_OK, and the activity finishes.
 */
package hf.iOffice.module.flow.v3.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.SelectCityBinding
import app.binding5.BindingRecyclerAdapter
import cityselect.CityViewModel
import com.hf.iOffice.R
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.common.widget.dialog.ChoiceDialogModel
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary
import hf.iOffice.helper.CalendarIconHelper
import hf.iOffice.module.base.BaseActivity
import dialog.ChoiceListDialog

class SelectCityActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this).get(CityViewModel::class.java) }
    /**
     * The same list instance is given to the adapter, and updateCityList clears and refills it
     * instead of reassigning, so the adapter keeps seeing current data.
     */
    private val cities = ArrayList<MrCityDictionary>()
    /**
     * Read from the "type" extra, defaulting to 0. It is passed to loadCities, selectCity, the
     * view model's selectedType and SearchCityActivity.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    private lateinit var binding: SelectCityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding()
        observeViewModel()
        setupRecyclerView()


        // Called last, so the binding, observers and adapter all exist before any results arrive.
        viewModel.loadCities(this, type)
    }

    private fun setupRecyclerView() {
        binding.cityList.setBackgroundResource(R.color.background)
        binding.cityList.layoutManager = LinearLayoutManager(this)

        binding.cityList.addItemDecoration(CalendarIconHelper.createDividerDecoration(this))

        val adapter = BindingRecyclerAdapter<MrCityDictionary>(cities, R.layout.adapter_select_city_item, 29).apply {
            setOnItemClickListener { view, position ->
                onCityClick(view, position)
            }
        }
        binding.cityList.adapter = adapter
    }

    fun onCityClick(v: View, position: Int) {
        // Indexes searchResults, whose contents updateCityList copied into `cities`, so the
        // position matches the adapter row. If searchResults is null, the click does nothing.
        viewModel.searchResults.value?.let { list ->
            val currentCity = list[position]
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("City", currentCity)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_city)
        // Only the current value is assigned here. Later changes reach the binding through the
        // loadingStatus observer and updateStatus.
        binding.status = viewModel.loadingStatus.value

        binding.clickListener = View.OnClickListener {
            showProvinceDialog(it)
        }
    }

    fun showProvinceDialog(view: View?) {
        // This local shadows the `cities` field. Each entry becomes one unselected choice labelled
        // by its name, so the dialog index maps straight back into this list in selectProvince.
        val cities = viewModel.cities.value
        cities?.let { selectedCities ->
            val provinceModels = ArrayList<ChoiceDialogModel>()
            selectedCities.forEach {
                provinceModels.add(ChoiceDialogModel(it.name, false))
            }
            val choiceDialog = ChoiceListDialog.newInstance(provinceModels, "请选择省份").apply {
                setOnItemClickListener { which -> selectProvince(selectedCities, which) }
                show(supportFragmentManager, "fragment")
            }
        }
    }

    fun selectProvince(ps: List<MrCityDictionary>, which: Int) {
        viewModel.selectCity(this, type, ps[which])
    }

    private fun observeViewModel() {
        viewModel.selectedType = type
        viewModel.searchResults.observe(this) { list ->
            updateCityList(list)
        }
        viewModel.loadingStatus.observe(this) { status ->
            updateStatus(status)
        }
        viewModel.selectedName.observe(this) { message ->
            showMessage(message)
        }
    }



    fun updateCityList(list: List<MrCityDictionary>) {
        cities.clear()
        cities.addAll(list)
        // The safe call tolerates an observer firing before setupRecyclerView has attached the
        // adapter. The list is still refilled in that case.
        binding.cityList.adapter?.notifyDataSetChanged()
    }

    fun updateStatus(status: LoadingView.ControlStatus) {
        binding.status = status
    }

    override fun showMessage(s: String?) {
        // selectedName messages are not shown as popups. They only set the cityName binding
        // variable.
        binding.cityName = s
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_city_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            val intent = Intent(this, SearchCityActivity::class.java)
            intent.putExtra("type", type)
            startActivityForResult(intent, 1)
            // Request code 1 is the one onActivityResult checks for the search screen's answer.
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Re-sends the city chosen in the search screen as this activity's own result under
            // the same "City" key. A missing extra leaves this activity open.
            val city = data?.getParcelableExtra<MrCityDictionary>("City")
            city?.let { selectCity ->
                val intent = Intent()
                val bundle = Bundle()
                bundle.putParcelable("City", selectCity)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}

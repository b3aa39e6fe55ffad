/*
 * Screen for taking out or returning one car, opened with that car's id. onCreate gets
 * CarInfoViewModel and gives it a callback. The callback shows and hides the loading dialog and
 * finishes the activity once a use update succeeds. onCreate then binds the layout to the car info
 * object and loads the car. The secondary button requests use of the car and the primary button
 * returns it.
 */
package com.valdavo.m2.module.mivelio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.car2.CarInfoViewModel
import app.mivelio.ui.ActivityCarUseApplyFromQrBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.mivelio.R

@Route(path = "/carUse/index")
class CarUseActivity : BaseActivity() {

    private lateinit var binding: ActivityCarUseApplyFromQrBinding
    private lateinit var viewModel: CarInfoViewModel

    /**
     * Falls back to 0 when the intent has no id extra. createIntent always sets one.
     */
    private val carId by lazy { intent.getIntExtra(EXTRA_ID, 0) }

    private fun onApplyClicked(view: View) {
        // Passing true requests use of the car, while onReturnClicked passes false to return it.
        viewModel.updateCarUse(this, true)
    }

    private fun onReturnClicked(view: View) {
        viewModel.updateCarUse(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.title = "用车/还车"

        viewModel = ViewModelProvider(this).get(CarInfoViewModel::class.java)
        // Registered before any view model request below is made.
        viewModel.setCallback(object : CarInfoViewModel.UseCallback {
            override fun showLoading() {
                showDefaultLoadingDialog()
            }

            override fun hideLoading() {
                dismissLoadingDialog()
            }

            override fun onUseSuccess() {
                finish()
            }
        })

        binding = DataBindingUtil.setContentView(this, R.layout.activity_car_use_apply_from_qr)
        // The binding's viewModel variable receives the car info object, not the view model
        // itself.
        binding.viewModel = viewModel.getCarInfo()
        binding.secondaryButton.setOnClickListener { v -> onApplyClicked(v) }
        binding.primaryButton.setOnClickListener { v -> onReturnClicked(v) }

        viewModel.loadCarInfo(this, carId)
    }

    companion object {
        const val EXTRA_ID = "id"

        /**
         * Builds the launch intent with the car id stored under EXTRA_ID.
         */
        fun createIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, CarUseActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            return intent
        }
    }
}

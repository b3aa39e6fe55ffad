/*
 * Holds a car's display state as ObservableFields, which notify bound views when set. It starts
 * with the progress indicator shown and the card hidden. carId is a plain var and notifies
 * nothing.
 */
package car.use

import androidx.databinding.ObservableField

data class CarUseModel(
        var carId: Int = 0,
        val carSign: ObservableField<String> = ObservableField(""),
        val carType: ObservableField<String> = ObservableField(""),
        val maxCarryMan: ObservableField<Int> = ObservableField(0),
        val carColor: ObservableField<String> = ObservableField(""),
        val showProgress: ObservableField<Boolean> = ObservableField(true),
        val showCardView: ObservableField<Boolean> = ObservableField(false)
)

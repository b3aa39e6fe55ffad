/*
 * Declares the binding for one city row of the adapter_select_city_item layout: it holds the row's
 * single TextView and a bindable city value, and a concrete subclass writes that value into the
 * view. Callers get an instance by inflating the layout through one of the inflate overloads or by
 * binding an already inflated view. Every route ends in a ViewDataBinding call keyed on the same
 * layout id, and the result is then cast to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary;

public abstract class AdapterSelectCityItemBinding extends ViewDataBinding {
    @Bindable
    public MrCityDictionary city;
    @NonNull
    public final TextView nameText;

    public AdapterSelectCityItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }
    /**
     * getCity reads the city field directly, so it returns the value passed here only if the
     * implementation stores it in that field.
     */
    public abstract void setCity(@Nullable MrCityDictionary City);
    @Nullable
    public MrCityDictionary getCity() {
        return city;
    }
    @NonNull
    public static AdapterSelectCityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes whatever default component DataBindingUtil currently holds, so callers never have
        // to supply one themselves.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSelectCityItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument overload, which inflates with a null parent and
        // attachToRoot false, so the returned root is not added to any ViewGroup.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AdapterSelectCityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only when the layout resolves to a binding of this type; any other
        // binding makes it throw ClassCastException.
        return ((AdapterSelectCityItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_select_city_item, root, attachToRoot, component));
    }
    @Deprecated
    @NonNull
    public static AdapterSelectCityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((AdapterSelectCityItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_select_city_item, null, false, component));
    }
    public static AdapterSelectCityItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdapterSelectCityItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from adapter_select_city_item, since the binding is looked up by that
        // layout id before the cast.
        return (AdapterSelectCityItemBinding)ViewDataBinding.bind(component, view, R.layout.adapter_select_city_item);
    }
}

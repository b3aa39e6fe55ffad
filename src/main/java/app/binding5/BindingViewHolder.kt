/*
 * Row holder keeping the data binding whose root is the row view.
 */
package app.binding5

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder(var binding: ViewDataBinding)
    : RecyclerView.ViewHolder(binding.root)

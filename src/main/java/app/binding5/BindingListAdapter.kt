/*
 * ListView adapter that renders each item through one data binding layout, setting the item into
 * the layout variable named by variableId. A fresh binding is inflated only when no old row is
 * offered; otherwise the binding attached to the old row is reused.
 */
package app.binding5

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 绑定的列表
 */
class BindingListAdapter<T>(val context: Context, val items: ArrayList<T>,
                            val layoutId:Int,   // 需要渲染的LayoutId
                            val variableId:Int ) : BaseAdapter(){


    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position] as Any
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // 根据布局绑定生成
        lateinit var binding: ViewDataBinding
        // 当前布局为空时
        if (null == convertView){
            val inflater = LayoutInflater.from(context)
            binding = DataBindingUtil.inflate(inflater,layoutId,parent,false)
        }else{
            // Old rows must come from this adapter's data binding inflation; a view without a
            // binding makes the !! throw.
            binding = DataBindingUtil.getBinding(convertView)!!
        }

        binding.setVariable(variableId,items[position])
        return binding.root
    }


}

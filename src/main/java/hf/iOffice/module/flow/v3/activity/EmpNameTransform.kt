/*
 * Function object that renders a selected employee entity as its name text.
 */
package hf.iOffice.module.flow.v3.activity

import com.valdavo.m2.db.sqlite.model.SelEmpEntity

/**
 * 人员名称转换
 */
object EmpNameTransform: (SelEmpEntity) -> CharSequence {
    override fun invoke(it: SelEmpEntity): CharSequence {
        return it.name
    }
}

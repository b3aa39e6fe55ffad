/*
 * Maps one business-trip scope option, an ID and a name, from JSON.
 */
package com.valdavo.m2.network.models.flowAddUp

import com.google.gson.annotations.SerializedName

/**出差行程目的实体类*/
data class EvectionScope(
    @SerializedName("ID") val id:Int,
    @SerializedName("Name") val name: String)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvectionScope) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // Combines both compared fields: id 2 gives 62 plus the name's hash.
        result = 31 * result + name.hashCode()
        return result
    }

}

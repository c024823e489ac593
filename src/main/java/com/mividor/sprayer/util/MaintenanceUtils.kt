package com.mividor.sprayer.util

import android.content.Context
import com.mividor.sprayer.R

/**
 * Utility class for different Maintenance managing, such as get Maintenance components, priorities, etc.
 *
 */
class MaintenanceUtils {

    companion object {
        /**
         * Offset between stored values and zero-based list positions. Component and priority
         * values both start at 1, so one correction of 1 serves both.
         */
        private const val INDEX_CORRECTION = 1

        /**
         * Zero is left out of the lists, so a stored 0 means no component was chosen; getComponent
         * turns it into an empty string.
         */
        const val COMPONENT_NONE = 0
        /**
         * Components are stored as Int in the Maintenance model, so renumbering changes the
         * meaning of saved records and shifts their list positions through valueFromIndex.
         */
        const val COMPONENT_SPRAY_TIP = 1
        const val COMPONENT_MOTOR_AND_DRIVE_SYSTEM = 2
        const val COMPONENT_PRESSURE_CONTROL = 3
        const val COMPONENT_SPRAY_GUN_OR_HOSE = 4
        const val COMPONENT_PUMP = 5
        const val COMPONENT_FRAME = 6
        const val COMPONENT_FILTER = 7
        const val COMPONENT_PRIME_VALVE = 8
        const val COMPONENT_ELECTRICAL_CONTROL = 9
        const val COMPONENT_BLUETOOTH = 10
        const val COMPONENT_CLEANING = 11
        const val COMPONENT_OTHER = 12

        /**
         * Priorities start at 1, so valueFromIndex and toListIndex map them to list positions
         * 0..2. The order here must match prioritiesArray.
         */
        const val PRIORITY_URGENT = 1
        const val PRIORITY_NEEDS_ATTENTION = 2
        const val PRIORITY_LOW = 3


        /**
         * Get array of maintenance priority names to display it in Spinner
         * @param context Context
         * @return Array of priority names
         */
        fun prioritiesList(context: Context) =
            context.resources.getStringArray(R.array.prioritiesArray).toMutableList().toTypedArray<CharSequence>()

        /**
         * In Maintenance model priority stored as Int,
         * we need to convert it to string value to this priority.
         *
         * @param selectedPriority Int value of current selected priority
         * @param context Context
         *
         * @return String value of selected priority
         */
        fun getPriority(selectedPriority: Int, context: Context): String {
            // Any value other than 1 or 2, including 0 or an out-of-range number, is shown as low
            // priority.
            return when (selectedPriority) {
                PRIORITY_URGENT -> context.getString(R.string.urgent)
                PRIORITY_NEEDS_ATTENTION -> context.getString(R.string.needs_attention)
                else -> context.getString(R.string.low_priority)
            }
        }

        /**
         * In Maintenance model component stored as Int,
         * we need to convert it to string value to this component.
         *
         * @param currentComponent Int value of current selected component
         * @param context Context
         *
         * @return string value of selected component
         */
        fun getComponent(currentComponent: Int, context: Context): String {
            // Any unlisted value, not only COMPONENT_NONE, falls through to an empty string.
            return when (currentComponent) {
                COMPONENT_SPRAY_TIP -> context.getString(R.string.component_spray_tip)
                COMPONENT_MOTOR_AND_DRIVE_SYSTEM -> context.getString(R.string.component_motor_drive_system)
                COMPONENT_PRESSURE_CONTROL -> context.getString(R.string.component_pressure_control)
                COMPONENT_SPRAY_GUN_OR_HOSE -> context.getString(R.string.component_spray_gun_hose)
                COMPONENT_PUMP -> context.getString(R.string.component_pump)
                COMPONENT_FRAME -> context.getString(R.string.component_frame)
                COMPONENT_FILTER -> context.getString(R.string.component_filter)
                COMPONENT_PRIME_VALVE -> context.getString(R.string.component_prime_valve)
                COMPONENT_ELECTRICAL_CONTROL -> context.getString(R.string.component_electrical_control)
                COMPONENT_BLUETOOTH -> context.getString(R.string.component_bluetooth)
                COMPONENT_CLEANING -> context.getString(R.string.component_cleaning)
                COMPONENT_OTHER -> context.getString(R.string.component_other)
                // COMPONENT_NONE check
                else -> ""
            }
        }

        /**
         * Method take a list index and return value of MaintenanceComponent or Priority
         * that associated with this list index.
         * Value and list index are different because return value doesn't have zero element.
         * But List use zero-based indexing.
         * So in that cases we need to subtract or add one to transfer index to value,
         * And vice versa.
         *
         * Example: List item with index 1 will be number 2 in value
         * and reverse - value 1 will be number 0 in list index.
         */
        fun valueFromIndex(indexFromList: Int): Int {
            // No range check is made. Index 2 gives value 3, and index -1 gives 0
            // (COMPONENT_NONE).
            return indexFromList + INDEX_CORRECTION
        }

        /**
         * Method take a value and return index of list item that corresponds to that value.
         * Value and list index are different because return value doesn't have zero element.
         * But List use zero-based indexing.
         * So in that cases we need to subtract or add one to transfer index to value,
         * And vice versa.
         *
         * Example: List item with index 1 will be number 2 in value
         * and revers - value 1 will be number 0 in list index.
         */
        fun toListIndex(selectedItem: Int): Int {
            // Value 0 gives -1, so COMPONENT_NONE has no list position and callers get a negative
            // index.
            return selectedItem - INDEX_CORRECTION
        }
    }
}

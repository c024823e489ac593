package com.mividor.sprayer.webservice

import android.content.Context
import android.net.ConnectivityManager
import com.mividor.sprayer.db.model.DailyRecord
import com.mividor.sprayer.db.model.ErrorLog
import com.mividor.sprayer.webservice.model.SprayerDailyLogDecimal
import com.mividor.sprayer.webservice.model.SprayerErrorLog
import java.util.Date

class Wrapper private constructor(private var context: Context) {

    /**
     * String codes grouped under one name: A001 marks an HTTP 403 answer, and the other value is
     * matched against token errors.
     */
    class ErrorCodes {

        companion object {
            const val HTTP_403_FROM_SERVER = "A001"
            const val INVALID_TOKEN_CODE   = "Invalid token"
            }
        }

    companion object {
        /**
         * Single process-wide instance, created lazily on the first get call and never replaced
         * afterwards.
         */
        private var self: Wrapper? = null

        /**
         * Keeps the application context, not the caller's, so the singleton never holds an
         * Activity. The null check is not synchronized.
         */
        fun get(context: Context): Wrapper {
            if (self == null)
                self = Wrapper(context.applicationContext)
            return self!!
        }


        /***
         * Get device network availability status (connected/not connected)
         */
        fun isNetworkAvailable(context:Context):Boolean{
            // get network status using ConnectivityManager; no manager is treated as available
            return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.run{
                  // A null activeNetworkInfo counts as not connected.
                  activeNetworkInfo?.isConnected == true
            } ?: run{
                  // When no ConnectivityManager is returned, the device is reported as connected
                  // rather than offline.
                  true
            }
        }
    }

    data class AssignManagerRequest(val firstName     : String,
                                    val lastName      : String,
                                    val email         : String,
                                    val countryId     : String,
                                    val countryPhoneCode : String,
                                    val phoneNumber   : String)

    // Data and Db logs pair
    private data class DailyLogPair(val serverLog:SprayerDailyLogDecimal, val dbLog: DailyRecord)


    data class ErrorCode(val errorCode:Int, val dateUtc: Date?)
    /**
     * One page of error codes. hasPreviousPage and hasNextPage tell whether paging can continue.
     */
    data class ErrorCollectionResponse(val  pageIndex:Int,
                                       val  totalPages: Int,
                                       val  hasPreviousPage:Boolean,
                                       val  hasNextPage:Boolean,
                                       val  items:List<ErrorCode>)

    // Data and Db logs pair
    private data class ErrorLogPair(val serverLog: SprayerErrorLog, val dbLog: ErrorLog)


}

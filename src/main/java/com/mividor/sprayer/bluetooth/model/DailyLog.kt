package com.mividor.sprayer.bluetooth.model

import com.mividor.sprayer.db.model.DailyRecord
import com.mividor.sprayer.db.model.SprayGallon

// Class that represents both a DailyRecord and its SprayGallons.

class DailyLog (val dailyRecord: DailyRecord, val sprayGallons: List<SprayGallon>)

/*
 * Captures the type List<ZScoreCheatSheet> so Jackson can deserialize into it.
 */
package com.dalnolio.app.viewmodel

import com.fasterxml.jackson.core.type.TypeReference
import com.dalnolio.mp_model.ZScoreCheatSheet

private class ZScoreCheatSheetTypeReference  : TypeReference<List<ZScoreCheatSheet>>()

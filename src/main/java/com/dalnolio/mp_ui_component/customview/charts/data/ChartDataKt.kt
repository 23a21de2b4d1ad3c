package com.dalnolio.mp_ui_component.customview.charts.data

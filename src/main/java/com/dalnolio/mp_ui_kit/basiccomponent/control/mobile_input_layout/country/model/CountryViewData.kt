package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.model

package com.dalnolio.app.analytics

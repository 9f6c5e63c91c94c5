/*
 * Holds JavaScript sources that drive a directions web page. Each string starts with the
 * javascript: scheme so it can be loaded as a URL, and most define one function and call it at
 * once. The scripts find controls by CSS class or id, then click them or scrape route text. Each
 * reports a status code or a JSON string to a global callback object, in most cases Talraria. The
 * codes, listed per script, tell the caller which page state the script found.
 */
package com.talraria.core.direction;

@Deprecated
class DirectionJS {

    /**
     * Clicks the directions options link when it exists and reports 1 to the openMenu method of a
     * separate global object, otherwise reports 0. The function also returns the same code, which
     * becomes the result of running the URL.
     */
    static final String openMenu = "javascript:" +
            "function openMenu(){" +
            "\tvar optionButton = document.querySelector('.section-directions-options-link');" +
            "\tif(optionButton){" +
            "\t\toptionButton.click();" +
            "\t\tFunliday.openMenu(1);" +
            "\t\treturn 1;" +
            "\t} else {" +
            "\t\tFunliday.openMenu(0);" +
            "\t\treturn 0;" +
            "\t};" +
            "\t}" +
            "openMenu();";

    /**
     * Same logic as openMenu above, but it reports through Talraria.onOpenMenu. The two strings
     * differ only in the callback they call and in their whitespace.
     */
    static final String OpenMenu = "javascript:" +
            "function openMenu(){" +
            "    var optionButton = document.querySelector('.section-directions-options-link');" +
            "    if(optionButton){" +
            "            optionButton.click();" +
            "            Talraria.onOpenMenu(1);" +
            "            return 1;" +
            "    } else {" +
            "           Talraria.onOpenMenu(0);" +
            "           return 0;" +
            "    };" +
            "}" +
            "openMenu();";

    /**
     * Reports 0 through Talraria.TRANSIT_MODE only when none of the four vehicle controls exist.
     * Otherwise it clicks each control that is both requested and present, then reports 1, even if
     * some of the four were missing. The trailing call passes true for all four, so every control
     * that is present gets one click.
     */
    static final String transitMode = "javascript:" +
            "function TRANSIT_MODE(isBus,isMetro,isTrain,isTram){" +
            "\tvar bus = document.querySelector('#transit-vehicle-prefer-0');" +
            "\tvar metro = document.querySelector('#transit-vehicle-prefer-1');" +
            "\tvar train = document.querySelector('#transit-vehicle-prefer-2');" +
            "\tvar tram = document.querySelector('#transit-vehicle-prefer-3');" +
            "\tif (!bus && !metro && !train && !tram) {" +
            "\t\tTalraria.TRANSIT_MODE(0);" +
            "\t\treturn 0;" +
            "\t};" +
            "\tif (isBus && bus) {" +
            "\t\tbus.click()" +
            "\t};" +
            "\tif (isMetro && metro) {" +
            "\t\tmetro.click()" +
            "\t};" +
            "\tif (isTrain && train) {" +
            "\t\ttrain.click()" +
            "\t};" +
            "\tif (isTram && tram) {" +
            "\t\ttram.click()" +
            "\t};" +
            "\tTalraria.TRANSIT_MODE(1);" +
            "\treturn 1;" +
            "}" +
            "TRANSIT_MODE(true,true,true,true);";


    /**
     * Chooses the km radio when isMetric is true and the miles radio otherwise, and the trailing
     * call passes true. It reports 1 after clicking a radio that lacks a checked attribute, 2 when
     * the attribute is already set, and 0 when the radio is absent. It tests the markup attribute,
     * not the live checked property.
     */
    static final String unit = "javascript:" +
            "function unit(isMetric){" +
            "        var radio;" +
            "        if (isMetric) {" +
            "            radio = document.querySelector('input[id=\"pane.directions-options-units-km\"]');" +
            "        } else {" +
            "            radio = document.querySelector('input[id=\"pane.directions-options-units-miles\"]');" +
            "        };" +
            "        if (radio) {" +
            "            if (!radio.getAttribute('checked')) {" +
            "                radio.click();" +
            "                return Talraria.onUnit(1);" +
            "            } else {" +
            "                return Talraria.onUnit(2);" +
            "            };" +
            "        };" +
            "        return Talraria.onUnit(0);" +
            "    }" +
            "unit(true);";

    /**
     * Error text wins over results. The script reports 1 if any error element exists, otherwise 2
     * if any travel-mode icon exists, otherwise 0, which covers a page that is not ready or has
     * nothing to show.
     */
    static final String checkResult = "javascript:" +
            "function checkResult(){" +
            "\tif (document.querySelectorAll('.section-directions-error-primary-text').length > 0) {" + "       Talraria.onCheckResult(1);" +
            "\t\treturn 1;" +
            "\t};" +
            "\tif (document.querySelectorAll('.section-directions-trip-travel-mode-icon').length > 0) {" + "       Talraria.onCheckResult(2);" +
            "\t\treturn 2" +
            "\t};" +"   Talraria.onCheckResult(0);" +
            "\treturn 0" +
            "}" +
            "checkResult();";

    /**
     * Uses the same order as checkResult, but a trip summary counts as a result, and it reports
     * through Talraria.checkResultTransit.
     */
    static final String checkResultTransit = "javascript:" +
            "function checkResult(){" +
            "\tif (document.querySelectorAll('.section-directions-error-primary-text').length > 0) {" +
            "\t\tTalraria.checkResultTransit(1);" +
            "\t\treturn 1;" +
            "\t};" +
            "\tif (document.querySelectorAll('.section-trip-summary').length > 0) {" +
            "\t\tTalraria.checkResultTransit(2);" +
            "\t\treturn 2;" +
            "\t};" +
            "\tTalraria.checkResultTransit(0);" +
            "\treturn 0;" +
            "}" +
            "checkResult();";

    /**
     * Scrapes a non-transit trip. If route rows still show, it reports state -1 through
     * parsingDataTransit and stops; a missing title returns -1 with no callback. Duration is the
     * title text before the first '(' and, if that has a '-', only what follows the first '-', so
     * "10:05 - 10:40 (35 min)" gives " 10:40 ". A title without '(' gives "", because substring(0,
     * -1) clamps to 0. Distance is the subtitle with its first '(' and first ')' removed. Each
     * step joins its text components and may add an icon class and distance text, and the JSON
     * goes to onParsingData.
     */
    static final String parsingData = "javascript:" +
            "function parsingData(){" +
            "\tvar rows = document.getElementsByClassName('section-directions-trip');" +
            "\tif (rows) {" +
            "\t\tif (rows.length > 0) {" +
            "\t\t\tTalraria.parsingDataTransit(JSON.stringify({'state':-1}));" +
            "\t\t\treturn {'state':-1}" +
            "\t\t};" +
            "\t};" +
            "\tvar results = {};" +
            "\tvar stepsResult = [];" +
            "\tvar titleElement = document.querySelector('.section-trip-summary-title');" +
            "\tif (!titleElement) {" +
            "\t\treturn {'state':-1}" +
            "\t};" +
            "\tvar title = titleElement.innerText;" +
            "\tvar timeString = title.substring(0, title.indexOf('('));" +
            "\tif (timeString.indexOf('-') !== -1) {" +
            "\t\ttimeString = timeString.substring(timeString.indexOf('-')+1, timeString.length);" +
            "\t};" +
            "\tresults.durationTimeString = timeString;" +
            "\tvar distanceString = document.querySelector('.section-trip-summary-subtitle').innerText;" +
            "\tdistanceString = distanceString.replace('(','');"+
            "\tdistanceString = distanceString.replace(')','');"+
            "\tresults.distanceString = distanceString;" +
            "\tvar steps = document.querySelectorAll('.directions-mode-step-container');" +
            "\tfor (var i = 0; i < steps.length ; i++){" +
            "\t\tvar step = steps[i];" +
            "\t\tvar stepObject = {};" +
            "\t\tvar componentText = step.querySelectorAll('.renderable-component-text');" +
            "\t\tvar mainText = '';" +
            "\t\tfor (var j = 0; j < componentText.length; j++){" +
            "\t\t\tmainText += componentText[j].innerText;" +
            "\t\t}" +
            "\t\tstepObject.instructions = mainText;" +
            "\t\tvar icon = step.querySelector('.dir-tt');" +
            "\t\tif (icon) {" +
            "\t\t\tstepObject.iconClassName = icon.className;" +
            "\t\t};" +
            "\t\tvar distance = step.querySelector('.directions-mode-distance-time');" +
            "\t\tif (distance) {" +
            "\t\t\tstepObject.distanceString = distance.innerText;" +
            "\t\t\t};" +
            "\t\tstepsResult.push(stepObject);" +
            "\t}" +
            "\tresults.steps = stepsResult;" +
            "\tvar unicodeJsonResult = JSON.stringify(results);" +
            "\tTalraria.onParsingData(unicodeJsonResult);" +
            "\treturn results;" +
            "}" +
            "parsingData();";

    static final String parsingDataTransit = "javascript:" +
        "function parsingData(){" +
        "\tif (document.querySelector('.loading-pane-section-loading')) {" +
        "\t\tTalraria.parsingDataTransit(JSON.stringify({'state':-1}));" +
        "\t\treturn {'state':-1}" +
        "\t};" +
        "        var rows = document.querySelector('.section-directions-trip');" +
        "    if (rows) {" +
        "        if (rows.length > 0) {" +
        "\t\t\tTalraria.parsingDataTransit(JSON.stringify({'state':-1}));" +
        "            return {'state':-1}" +
        "        };" +
        "    };" +
        "    var results = {};" +
        "    var stepsResult = [];" +
        "    var titleElement = document.querySelector('.section-trip-summary-title');" +
        "    if (!titleElement) {" +
        "\t\tTalraria.parsingDataTransit(JSON.stringify({'state':-1}));" +
        "        return {'state':-1}" +
        "    };" +
        "    var results = {};" +
        "    if (document.querySelector('.directions-mode-nontransit-groups')) {" +
        "        var title = titleElement.innerText;" +
        "        results.durationTimeString = title.substring(0, title.indexOf('('));" +
        "        results.steps = [{'icon':'https://maps.gstatic.com/mapfiles/transit/iw2/b/walk.png'}];" +
        "    } else {" +
        "        var subtitles = document.querySelectorAll('.section-trip-summary-subtitle');" +
        "        for (var i = 0; i < subtitles.length; i++) {" +
        "            var title = subtitles[i];" +
        "            if (title.querySelector('span').innerText.length > 0) {" +
        "                results.durationTimeString = title.querySelector('span').innerText;" +
        "            }" +
        "        }" +
        "        var steps = document.querySelectorAll('.directions-mode-group');" +
        "        results.steps = [];" +
        "        for (var i = 0; i < steps.length; i++) {" +
        "            var step = {};" +
        "            var row = steps[i].querySelector('.transit-logical-step');" +
        "            if (row) {" +
        "                if (row.innerText) {" +
        "                    step.instructions = row.innerText;" +
        "                }" +
        "            }" +
        "            var icon = row && row.querySelector('.renderable-component-icon');" +
        "            if (icon) {" +
        "                if (icon.getAttribute('src')) {" +
        "                    step.icon =  'https:' + icon.getAttribute('src');" +
        "                }" +
        "            }" +
        "            var color = row && row.querySelector('.transit-leg-line');" +
        "            if (color) {" +
        "                if (color.getAttribute('style')) {" +
        "                    var colorString = color.getAttribute('style');" +
        "                    console.log('color = ',colorString);" +
        "                    if (colorString.indexOf('#') !== -1) {" +
        "                        step.color = colorString.substring(colorString.indexOf('#'),colorString.length);" +
        "                    } else if (colorString.indexOf('rgb') !== -1) {" +
        "                        step.color = colorString.substring(colorString.indexOf('rgb'),colorString.length);" +
        "                    };" +
        "                }" +
        "            }" +
        "            var stops = steps[i].querySelectorAll('.transit-stop-name');" +
        "            for (var j = 0; j < stops.length; j++) {" +
        "                var stop = stops[j];" +
        "                if (j === 0) {" +
        "                    step.deptStop = stop.innerText;" +
        "                }" +
        "                if (j === 1) {" +
        "                    step.arrStop = stop.innerText;" +
        "                }" +
        "            }" +
        "            results.steps.push(step);" +
        "        }" +
        "        if (results.steps.length > 0) {" +
        "            var firstStep = results.steps[0];" +
        "            var lastStep = results.steps[steps.length-1];" +
        "            var wayPoints = document.querySelectorAll('.waypoint-details');" +
        "            for (var i = 0; i < wayPoints.length; i++) {" +
        "                var point = wayPoints[i];" +
        "                if (i === 0) {" +
        "                    var address = point.querySelector('.waypoint-address');" +
        "                    var h2 = address.querySelectorAll('h2');" +
        "                    var text = '';" +
        "                    for (var j = 0; j < h2.length; j++) {" +
        "                        if (h2[j].innerText.length) {" +
        "                            text = h2[j].innerText;" +
        "                        }" +
        "                    }" +
        "                    if (text.length > 0) {" +
        "                        firstStep.deptStop = text;" +
        "                    }" +
        "                }" +
        "                if (i === 1) {" +
        "                    var address = point.querySelector('.waypoint-address');" +
        "                    var h2 = address.querySelectorAll('h2');" +
        "                    var text = '';" +
        "                    for (var j = 0; j < h2.length; j++) {" +
        "                        if (h2[j].innerText.length) {" +
        "                            text = h2[j].innerText;" +
        "                        }" +
        "                    }" +
        "                    if (text.length > 0) {" +
        "                        lastStep.arrStop = text;" +
        "                    }" +
        "                }" +
        "            }" +
        "        }" +
        "    }" +
        "\tvar unicodeJsonResult = JSON.stringify(results);" +
        "\tTalraria.parsingDataTransit(unicodeJsonResult);" +
        "    return results;" +
        "}" +
        "parsingData();";

    /**
     * Runs at top level without a wrapping function. It clicks every step-group summary and
     * reports after each click, so three groups report (3,0), (3,1) and (3,2). No groups means no
     * callback at all.
     */
    static final String mainSteps = "javascript:var mainSteps = document.querySelectorAll('.directions-mode-group-summary');"+
        "for (var i = 0; i < mainSteps.length ; i++){"+
        "\tvar mainStep = mainSteps[i];"+
        "\tif (mainStep) {"+
        "\t\tmainStep.click();"+
        "\t};"+"   Talraria.onMainSteps(mainSteps.length, i);"+
        "}";

    /**
     * Clicks the trip header's back button and reports 1 if it exists, otherwise reports 0. The
     * function returns the same code.
     */
    static final String clickBackButton = "javascript:"+
        "function clickBackButton() {"+
        "\tvar btn = document.querySelector('.section-trip-header-back');"+
        "\tif (btn) {"+
        "\t\tbtn.click();"+"\t\tTalraria.clickBackButton(1);"+
        "\t\t\t\treturn 1;"+
        "\t};"+"\tTalraria.clickBackButton(0);"+
        "\treturn 0;"+
        "}"+
        "clickBackButton();";

    /**
     * Reports -1 when error text is shown. Otherwise it clicks the first route row if there is one
     * and reports the number of rows. getElementsByClassName returns a live collection, so a page
     * with no rows reports its length, 0.
     */
    static final String rowCount = "javascript:" +
        "    function rowCount(){" +
        "        if (document.querySelector('.section-directions-error-primary-text')) {" +
        "            return Talraria.onRowCount(-1);" +
        "        }" +
        "        var rows = document.getElementsByClassName('section-directions-trip');" +
        "        if (rows) {" +
        "            if (rows[0]) {" +
        "                rows[0].click();" +
        "            };" +
        "            return Talraria.onRowCount(rows.length);" +
        "        } else {" +
        "            return Talraria.onRowCount(0);" +
        "        }" +
        "    }" +
        "    rowCount();";
}

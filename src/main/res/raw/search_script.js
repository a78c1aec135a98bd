/*
 * In-page search used by the book reader. Injected into every page, possibly more than once,
 * so it only uses var and function declarations.
 *
 * MyApp_HighlightAllOccurencesOfString(term) wraps every case-insensitive occurrence of term in a
 * highlight span and, when the page has the "searchBar" bridge, reports the occurrences once as a
 * JSON array of their indexes in document order ([0,1,...], or [] when nothing matched).
 * MyApp_GotoPos(i) scrolls to the i-th highlight of the page.
 */
var MyApp_HighlightClass = 'MyAppSearchHighlight';
var MyApp_SearchResultCount = 0;

/* Start offsets of every occurrence of lowerTerm in text (case-insensitive, no overlaps). */
function MyApp_FindMatches(text, lowerTerm) {
    var found = [];
    if (!text || !lowerTerm) {
        return found;
    }
    var lower = text.toLowerCase();
    var pos = lower.indexOf(lowerTerm);
    while (pos >= 0) {
        found.push(pos);
        pos = lower.indexOf(lowerTerm, pos + lowerTerm.length);
    }
    return found;
}

function MyApp_SkipNode(node) {
    var parent = node.parentNode;
    while (parent && parent.nodeType === 1) {
        var name = (parent.nodeName || '').toLowerCase();
        if (name === 'script' || name === 'style' || name === 'textarea' || name === 'head') {
            return true;
        }
        parent = parent.parentNode;
    }
    return false;
}

function MyApp_TextNodes(root) {
    var nodes = [];
    var walker = document.createTreeWalker(root, 4 /* NodeFilter.SHOW_TEXT */, null, false);
    var node = walker.nextNode();
    while (node) {
        if (node.nodeValue && !MyApp_SkipNode(node)) {
            nodes.push(node);
        }
        node = walker.nextNode();
    }
    return nodes;
}

/* Wraps the matches of one text node, left to right; returns the number wrapped. */
function MyApp_HighlightTextNode(node, lowerTerm) {
    var starts = MyApp_FindMatches(node.nodeValue, lowerTerm);
    var current = node;
    var consumed = 0;
    for (var i = 0; i < starts.length; i++) {
        var match = current.splitText(starts[i] - consumed);
        var rest = match.splitText(lowerTerm.length);
        var span = document.createElement('span');
        span.className = MyApp_HighlightClass;
        span.style.backgroundColor = '#FFEB3B';
        span.style.color = '#000000';
        match.parentNode.insertBefore(span, match);
        span.appendChild(match);
        current = rest;
        consumed = starts[i] + lowerTerm.length;
    }
    return starts.length;
}

function MyApp_Highlights() {
    return document.querySelectorAll('span.' + MyApp_HighlightClass);
}

function MyApp_RemoveAllHighlights() {
    var spans = MyApp_Highlights();
    for (var i = 0; i < spans.length; i++) {
        var span = spans[i];
        var parent = span.parentNode;
        if (!parent) {
            continue;
        }
        while (span.firstChild) {
            parent.insertBefore(span.firstChild, span);
        }
        parent.removeChild(span);
        parent.normalize();
    }
    MyApp_SearchResultCount = 0;
}

function MyApp_ReportResults(results) {
    if (typeof searchBar !== 'undefined' && searchBar) {
        try {
            searchBar.resultsFound(JSON.stringify(results));
        } catch (e) {
        }
    }
}

function MyApp_HighlightAllOccurencesOfString(term) {
    var results = [];
    try {
        MyApp_RemoveAllHighlights();
        var lowerTerm = (typeof term === 'string') ? term.toLowerCase() : '';
        var root = document.body || document.documentElement;
        if (lowerTerm.length > 0 && root) {
            var nodes = MyApp_TextNodes(root);
            var count = 0;
            for (var i = 0; i < nodes.length; i++) {
                count += MyApp_HighlightTextNode(nodes[i], lowerTerm);
            }
            for (var j = 0; j < count; j++) {
                results.push(j);
            }
        }
    } catch (e) {
    }
    MyApp_SearchResultCount = results.length;
    MyApp_ReportResults(results);
    return results.length;
}

function MyApp_GotoPos(index) {
    var spans = MyApp_Highlights();
    var n = parseInt(index, 10);
    if (isNaN(n) || n < 0 || n >= spans.length) {
        return false;
    }
    for (var i = 0; i < spans.length; i++) {
        spans[i].style.backgroundColor = (i === n) ? '#FF9800' : '#FFEB3B';
    }
    var rect = spans[n].getBoundingClientRect();
    var pageY = window.pageYOffset || document.documentElement.scrollTop || 0;
    var target = rect.top + pageY - Math.round((window.innerHeight || 0) / 3);
    window.scrollTo(0, target > 0 ? target : 0);
    return true;
}

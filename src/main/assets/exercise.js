// Plain exercise player. Talks to the app only through the cspaBridge JavaScript interface:
// createSession -> getSessionQuestionDefinition per question -> submitSessionScore -> at the end
// recalculateScore and closeSession. All bridge arguments and results are JSON strings.
var session = null;      // ApiExerciseSession
var current = null;      // {sessionId, questionId} of the question on screen
var definition = null;   // SessionQuestionDefinition of that question
var busy = false;

function byId(id) { return document.getElementById(id); }

function queryParam(name) {
  var m = new RegExp('[?&]' + name + '=([^&#]*)').exec(window.location.search);
  return m ? decodeURIComponent(m[1]) : null;
}

function parse(json) {
  try { return json ? JSON.parse(json) : null; } catch (e) { return null; }
}

// Lower case, without whitespace and punctuation (ASCII and typographic quotes).
function normalize(text) {
  return String(text == null ? '' : text).toLowerCase()
    .replace(/[\s!-\/:-@\[-`{-~\u2018\u2019\u201c\u201d\u2013\u2014]+/g, '');
}

function expectedAnswer(def) {
  var d = (def && def.qDef && def.qDef.definition) || {};
  return d.answer != null ? d.answer : d.correctAnswer;
}

function finish(recalculate) {
  if (recalculate) { cspaBridge.recalculateScore(); }
  cspaBridge.closeSession();
}

function showQuestion(questionId) {
  current = { sessionId: session.id, questionId: questionId };
  definition = parse(cspaBridge.getSessionQuestionDefinition(JSON.stringify(current)));
  if (!definition || !definition.qDef) { finish(true); return; }
  var d = definition.qDef.definition || {};
  byId('title').textContent = definition.exerciseName || '';
  byId('progress').textContent = (definition.questionNumber + 1) + ' / ' + definition.questions;
  byId('question').textContent = d.question || definition.qDef.instructions || '';
  byId('answer').value = '';
  byId('answer').focus();
  busy = false;
}

function submitAnswer() {
  if (busy || !definition) { return; }
  busy = true;
  var expected = expectedAnswer(definition);
  var score = normalize(byId('answer').value) === normalize(expected) ? 1 : 0;
  cspaBridge.submitSessionScore(JSON.stringify(current), JSON.stringify({
    score: score, sessionDate: session.startDate, submitDate: new Date().getTime()
  }));
  byId('feedback').textContent = score === 1 ? 'Correct.' : 'Answer: ' + (expected || '');
  var next = definition.nextQuestionId;
  setTimeout(function () {
    byId('feedback').textContent = '';
    if (next != null) { showQuestion(next); } else { finish(true); }
  }, 1200);
}

function start() {
  if (typeof cspaBridge === 'undefined') { byId('question').textContent = 'No exercise bridge.'; return; }
  var exerciseId = Number(queryParam('exerciseId'));
  session = parse(cspaBridge.createSession(JSON.stringify({ exerciseId: exerciseId })));
  var first = session && session.questions && session.questions[0];
  if (!first || !first.def) { finish(false); return; }
  showQuestion(first.def.id);
}

byId('ok').onclick = submitAnswer;
byId('answer').onkeydown = function (e) { if (e.keyCode === 13) { submitAnswer(); } };
start();
